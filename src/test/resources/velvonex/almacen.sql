-- Truck-warehouse rows, loaded after the start has made the app's own tables: three articles
-- (codes right-aligned in 15; 3001 keeps lots), the EANs of 1001 and 2001, the movement concepts, the truck stock of 1001
-- and a delivery note of the vehicle.
INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes, fcArtRes, fcArtTipArt, fcArtTrz, fdArtMult, fdArtUndCom, fdArtUndLog) VALUES
  ('           1001', 1, 'LECHE ENTERA 1L', 'LECHE ENT', '1', '0', 1, 6, 60),
  ('           2001', 1, 'AGUA MINERAL 1,5L', 'AGUA', '1', '0', 1, 6, 84),
  ('           3001', 1, 'ATUN EN ACEITE PACK 3', 'ATUN P3', '1', '1', 1, 12, 48);
INSERT INTO CODBARR (fiBarr_Ind, fcBarrCod, fcBarrArt, fiBarrPrese, fcBarrAgru) VALUES
  (1, '  8410000010012', '           1001', 1, ''), (2, '  8410000010029', '           2001', 1, '');
INSERT INTO CONCEPTOSMOV (fiCovConcepto, fcCovTexto, fcCovSigno) VALUES (1, 'SOBRANTE', 'E'), (2, 'ROTURA', 'S');
INSERT INTO ALMACEN (fiAlm_Ind, fcAlmCod, fiAlmPres, fcAlmDOS, fdAlmCan, fdAlmUnd) VALUES (1, '           1001', 1, '0', 50, 5);
INSERT INTO ALBCIRCAB (fiAbc_Ind, fcAbcCod, fiAbcEje, fiAbcTermi, fdAbcNumero, fcAbcAbierta, fiAbcVehi, fcAbcFecha, fdAbcKM)
  VALUES (1, 'AC-2026-7', 2026, 1, 7, '1', 3, '17/12/2026', 120);
INSERT INTO ALBCIRLIN (fiAbl_Ind, fcAblCodigo, fiAblEje, fiAblTermi, fdAblNumero, fcAblArt, fiAblPrese, fcAblDesc, fdAblCarga, fcAblCRE, fcAblCheck)
  VALUES (1, 'AC-2026-7', 2026, 1, 7, '           1001', 1, 'LECHE ENTERA 1L', 120, '', '0');
