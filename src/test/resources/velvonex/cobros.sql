-- Collections: a client with two invoices pending and the company's address. PCOB and EMPRESAS
-- are tables the app makes itself, so this runs once the start has made them.
INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fcCliSitu, fcCliSW)
  VALUES (1, '       300', 0, 'BAR LA PLAZA SL', 'BAR LA PLAZA', '1', '000000000000000000000');
INSERT INTO PCOB (fiPco_Ind, fcPcoCod, fiPcoEje, fcPcoSer, fiPcoCen, fiPcoTer, fdPcoNum, fcPcoDocum, fcPcoForm,
  fdPcoDocImp, fiPcoVto, fdPcoDeb, fdPcoHab, fcPcoFeV, fcPcoFea, fiPcoAge, fcPcoDOS, fcPcoTip, fiPcoNumDevo, fiPcoDE)
  VALUES (1, '       300', 2025, 'FA', 1, 1, 101, 'FA/2025/101', 'CONTADO', 120.5, 1, 120.5, 0, '20250110', '10/01/2025', 5, '1', 'F', 0, 0),
         (2, '       300', 2025, 'FA', 1, 1, 102, 'FA/2025/102', 'CONTADO', 79.5, 1, 79.5, 0, '20250120', '20/01/2025', 5, '1', 'F', 0, 0);
INSERT INTO EMPRESAS (fiEmpEmpresa, fiEmpDelegacion, fcEmpNomFis, fcEmpNomCom, fcEmpCif, fcEmpDir, fcEmpCodPos, fcEmpPob, fcEmpTelef)
  VALUES (1, 0, 'DISTRIBUCIONES NORTE SL', 'DISNORTE', 'B12345678', 'C/ MAYOR 1', '28001', 'MADRID', '910000000');
-- The agent may change a collection once marked (COB[1]).
UPDATE AGENTES SET fcAgeCOB = '0100' WHERE fiAgeCod = 5;
