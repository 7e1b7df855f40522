-- Client screens: client 101 with its delivery address, e-mails, terms, equipment lent, goods
-- deposited, debts and conditions. ESTAB, MEDIOS, DEPOCLI and PCOB are tables the app makes
-- itself, so this runs once the start has made them.
INSERT INTO USUARIOS (fcUsuCod, fiUsuAgente) VALUES ('PGIL', 5);
-- GENERAL.Varios[35..40] is the web notes' port.
UPDATE GENERAL SET fcGenVarios = '00000000000000000000000000000000000 8089000000' WHERE fiGenCod = 1;
INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fcCliPers, fcCliCif, fcCliSig, fcCliDom,
  fcCliNum, fcCliCodPos, fcCliPob, fcCliProv, fcCliSitu, fcCliTf1, fcCliTf2, fcCliSW, fiCliRegFis, fiCliTarifa,
  fiCliTipoFac, fiCliEstab, fiCliForPago, fcCliMAper, fcCliMCier, fcCliTAper, fcCliTCier, fdCliDtoMer, fdCliRiesgo)
  VALUES (1, '       101', 0, 'ULTRAMARINOS LOPEZ SL', 'LOPEZ', 'ANA LOPEZ', 'B12345674', 'CL', 'MAYOR', '12',
  '33001', 'OVIEDO', 'ASTURIAS', '1', '985000001', '', '000000000000000000000', 2, 3, 0, 1, 2,
  '0900', '1400', '1700', '2030', 0, 100);
INSERT INTO ENTREGA (fcETCod, fiETDE, fcETSig, fcETDom, fcETNum, fcETPob, fcETPos, fcETPrv, fcETEmail, fcETTf1, fcETTf2)
  VALUES ('       101', 0, 'PL', 'DEL FONTAN', '4', 'OVIEDO', '33009', 'ASTURIAS', 'pedidos@lopez.example', '985000002', '');
INSERT INTO CLIMAIL (fcEMCod, fiEMDE, fcEMmail) VALUES ('       101', 0, 'lopez@correo.example');
INSERT INTO FORPAGO (fiFopCodigo, fcFopNombre) VALUES (1, 'CONTADO'), (2, 'RECIBO 30 DIAS');
INSERT INTO REGIMEN (fiRegCod, fcRegNom, fcRegRecEquiv) VALUES (1, 'GENERAL', '0'), (2, 'RECARGO EQUIVALENCIA', '1');
INSERT INTO ESTAB (fiEstCod, fcEstNombre) VALUES (1, 'ULTRAMARINOS');
INSERT INTO MEDIOS (fiMc_Ind, fcMcCli, fiMcDE, fcMcCod, fcMcMode, fcMcNom) VALUES
  (1, '       101', 0, 'NEV-01', 'FR200', 'NEVERA BEBIDAS'),
  (2, '       101', 0, 'EXP-07', 'EX50', 'EXPOSITOR CONSERVAS');
INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes) VALUES
  ('           1001', 1, 'REFRESCO COLA 33CL'), ('           2001', 1, 'ATUN EN ACEITE PACK 3');
INSERT INTO DEPOCLI (fiDep_Ind, fcDepCli, fiDepDE, fcDepArt, fiDepPress, fcDepNom, fdDepCan, fdDepFia, fdDepCanAnt,
  fiDepRegularizado, fcDepFecMov, fiDepEnviado, fiDepAgente, fiDepInventario, fcDepAltaTerminal)
  VALUES (1, '       101', 0, '           1001', 1, 'REFRESCO COLA 33CL', 12, 0, 12, 0, '01/12/2026', 0, 5, 0, '0');
-- Owes 125.40 against a limit of 100.
INSERT INTO PCOB (fiPco_Ind, fcPcoCod, fiPcoEje, fcPcoSer, fiPcoCen, fiPcoTer, fdPcoNum, fcPcoDocum, fcPcoForm,
  fdPcoDocImp, fiPcoVto, fdPcoDeb, fdPcoHab, fcPcoFeV, fcPcoFea, fiPcoAge, fcPcoDOS, fcPcoTip, fiPcoNumDevo, fiPcoDE)
  VALUES (1, '       101', 2026, 'A', 1, 1, 118, 'A-1/000118', 'CONTADO', 125.40, 1, 125.40, 0, '20261207', '07/12/2026', 5, '0', 'F', 0, 0);
-- An agreed price, a current offer for the client's route, and an expired promotion.
INSERT INTO CondiExc (fcCondiExcCodigo, fiCondiExcDE, fiCondiExcNum) VALUES ('       101', 0, 7);
INSERT INTO CondiLin (fiCondiLNum, fcCondiLArt, fiCondiLPrese, fcCondiLLab) VALUES (7, '           2001', 1, 'PRECIO 2,50');
INSERT INTO OFERTAS (fcOfeCli, fiOfeDE, fiOfeRutMov, fcOfeArt, fiOfePres, fOfeDeFec, fOfeHaFec, fcOfeLabel)
  VALUES ('', 0, 1, '           1001', 1, '20260101', '20991231', '3+1');
INSERT INTO PROMEXT (fcPromCliente, fiPromDirEnvio, fiPromRutMov, fcPromArticulo, fiPromPrese, ffPromFechaIni, ffPromFechaFin, fcPromLabel)
  VALUES ('       101', 0, 0, '           1001', 1, '20250101', '20250131', 'DTO 10%');
